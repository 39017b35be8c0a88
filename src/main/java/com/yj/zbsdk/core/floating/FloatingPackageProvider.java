/*
 * Declares a single source of a list of package names.
 */
package com.yj.zbsdk.core.floating;

import java.util.List;

public interface FloatingPackageProvider {
    List<String> getPackageNames();
}
