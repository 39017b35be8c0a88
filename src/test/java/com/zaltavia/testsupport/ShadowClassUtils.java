/*
 * A Robolectric shadow that replaces ARouter's route-class discovery with a listing of the class
 * path, plus reset(), which makes ARouter initialise again. reset() loads both ARouter classes
 * through the shadow's own class loader, so the flags it clears are those of the ARouter classes
 * this sandbox uses. After the flags are cleared, init runs its full setup again with the current
 * Application, and that setup calls getFileNameByPackageName to find the generated route classes.
 */
package com.zaltavia.testsupport;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.ClassUtils;

import java.io.File;
import java.net.JarURLConnection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * ARouter finds its generated route classes by scanning dex files; on the JVM they are listed from
 * the class path (folders and jars). ARouter keeps the first Application it was given for the
 * whole JVM: tests that navigate call reset(), which starts it anew with the test's Application.
 */
@Implements(ClassUtils.class)
public class ShadowClassUtils {
    public static void reset() {
        ClassLoader loader = ShadowClassUtils.class.getClassLoader();
        // Both the facade and the inner _ARouter keep a hasInit flag, and ARouter.init returns
        // early while it is set.
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(loader, "com.alibaba.android.arouter.launcher.ARouter"), "hasInit", false);
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(loader, "com.alibaba.android.arouter.launcher._ARouter"), "hasInit", false);
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        Set<String> out = new HashSet<>();
        Enumeration<java.net.URL> urls = ShadowClassUtils.class.getClassLoader().getResources(packageName.replace('.', '/'));
        while (urls.hasMoreElements()) {
            java.net.URL url = urls.nextElement();
            if ("jar".equals(url.getProtocol())) {
                JarURLConnection connection = (JarURLConnection) url.openConnection();
                String prefix = connection.getEntryName() + "/";
                for (Enumeration<JarEntry> entries = connection.getJarFile().entries(); entries.hasMoreElements(); ) {
                    String name = entries.nextElement().getName();
                    // Keeps entries directly under the package folder:
                    // "com/alibaba/android/arouter/routes/ARouter$$Root$$app.class" qualifies,
                    // anything in a deeper folder does not; nested classes ($ in the name) are
                    // kept.
                    if (name.startsWith(prefix) && name.endsWith(".class") && name.indexOf('/', prefix.length()) < 0) {
                        // The 6 strips ".class".
                        out.add(packageName + "." + name.substring(prefix.length(), name.length() - 6));
                    }
                }
            } else {
                // Any other protocol is read as a folder on disk, and only its own files are
                // listed.
                for (String f : new File(url.toURI()).list()) {
                    if (f.endsWith(".class")) {
                        out.add(packageName + "." + f.substring(0, f.length() - 6));
                    }
                }
            }
        }
        return out;
    }
}
