/*
 * Stand-in for the larger program's dependency component (com.fenrorex.universal), not available here.
 */
package com.fenrorex.universal.dagger.component;

import android.app.Application;

public class AppComponent {
    private final Application application;

    public AppComponent(Application application) {
        this.application = application;
    }

    public Application application() {
        return application;
    }
}
