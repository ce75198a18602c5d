/*
 * Application subclass with no code beyond the default Android behavior.
 */
package dallavan.com.photoblender;

import android.app.Application;

public class MyApplication extends Application {

}
