// Stand-in for PictureSelector 2.x com.luck.picture.lib.permissions.Permission (the members the app calls).
package com.luck.picture.lib.permissions;

/** The answer for one permission. */
public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
