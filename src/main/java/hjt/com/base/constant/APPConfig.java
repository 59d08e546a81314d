/*
 * Lists module application class names as plain strings; mudule holds only CicleApp.
 */
package hjt.com.base.constant;

public interface APPConfig {
    String CicleApp = "com.dravomex.circle.base.CircleApp";

    String[] mudule = {
            CicleApp
    };

}
