/*
 * Keeps a static handle to the running application object so other code can reach a Context
 * without having one passed in, and installs MultiDex before the app starts loading classes.
 */
package com.jalvitia.nastarecipe;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

public class NastaRecipeApplication extends Application {
    public static NastaRecipeApplication application;


    private String errorMessage;

    public NastaRecipeApplication() {
        super();
        // The constructor records the instance, so the handle is set even before onCreate runs.
        application = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so classes from secondary dex files are loadable
        // from then on.
        MultiDex.install(this);
    }

    public synchronized static NastaRecipeApplication getInstance() {
        return application;
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static NastaRecipeApplication getApp() {
        // If no instance is recorded yet, one is constructed here, and its constructor stores it
        // in the static field.
        if (application == null) {
            application = new NastaRecipeApplication();
        }
        return application;
    }


    public static Context getAppContext() {
        if (application == null)
            application = new NastaRecipeApplication();
        return application;
    }

}
