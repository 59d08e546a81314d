/*
 * Replaces ClassUtils.getFileNameByPackageName under Robolectric. It asks the class loader for
 * every class-path entry that holds the package's directory, whether a folder or a jar, and
 * collects the fully qualified names of the classes directly inside it. The Set drops a name found
 * in more than one entry, and entries of any other protocol are skipped.
 */
package com.dravomex.community.testing;

import android.content.Context;
import com.alibaba.android.arouter.utils.ClassUtils;
import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * ARouter finds the classes arouter-compiler generated (com.alibaba.android.arouter.routes.*) by
 * listing dex files; there are none under Robolectric, so list the class path instead.
 */
@Implements(ClassUtils.class)
public class ShadowARouterClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        Set<String> names = new HashSet<>();
        // Resource lookups take slash paths, so "com.a.b" becomes "com/a/b".
        String dir = packageName.replace('.', '/');
        Enumeration<URL> urls = ShadowARouterClassUtils.class.getClassLoader().getResources(dir);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                File[] files = new File(url.toURI()).listFiles();
                // listFiles returns null when the path is not a readable directory, so that case
                // is treated as empty.
                for (File f : files == null ? new File[0] : files) {
                    if (f.getName().endsWith(".class")) {
                        // Removes the six characters of ".class", so Foo.class in package com.a
                        // yields "com.a.Foo".
                        names.add(packageName + "." + f.getName().substring(0, f.getName().length() - 6));
                    }
                }
            } else if ("jar".equals(url.getProtocol())) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    String n = e.nextElement().getName();
                    // A slash after the package prefix marks a subpackage: with dir "a/b",
                    // "a/b/C.class" is kept and "a/b/c/D.class" is skipped.
                    if (n.startsWith(dir + "/") && n.endsWith(".class") && n.indexOf('/', dir.length() + 1) < 0) {
                        names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                    }
                }
            }
        }
        return names;
    }
}
