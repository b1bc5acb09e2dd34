/*
 * DexClassLoader for plugin code that can send class lookups to a second loader set after
 * construction.
 */
package com.vivo.unionsdk.dynamic.loader;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import dalvik.system.DexClassLoader;

public class SharedClassLoader extends DexClassLoader {
    private ClassLoader fallbackLoader;

    public SharedClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    public void setFallbackLoader(ClassLoader loader) {
        this.fallbackLoader = loader;
    }

    // Shared open API classes always come from the fallback loader so both sides use the same types.
    @Override
    protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // For names outside com.vivo.unionsdk.open, or when no fallback is set, normal delegation
        // runs first and any failure goes to the fallback. The prefix test matches any name that
        // starts with that string.
        if (this.fallbackLoader == null || TextUtils.isEmpty(name) || !name.startsWith("com.vivo.unionsdk.open")) {
            try {
                return super.loadClass(name, resolve);
            } catch (Throwable th) {
                LOG.d("SharedClassLoader", "loadClass, not found use origin class loader, class = " + name);
                return this.fallbackLoader.loadClass(name);
            }
        }
        return this.fallbackLoader.loadClass(name);
    }
}
