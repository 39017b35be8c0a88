/*
 * Wraps one SharedPreferences file. Strings, booleans and ints are stored natively. Other
 * Serializable values are Java-serialised, Base64-encoded without line breaks and stored as
 * strings prefixed with the object mark, which get() recognises and decodes. init must set the
 * Application before open is used, and an Editor collects changes until commit writes them
 * synchronously.
 */
package com.yj.zbsdk.core.storage;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A named SharedPreferences file of the SDK. Objects (the steps' saved states) are stored as
 * strings: a mark and the Base64 of their Java serialisation. {@link #init} must run first (the SDK's init does it).
 */
public final class PrefsStore {

    /** Marks a stored string as a serialised object. */
    private static final String OBJECT_MARK = "obj:";

    /**
     * Shared by every store; open throws a NullPointerException if init has not run.
     */
    private static Application application;

    private final SharedPreferences prefs;

    private PrefsStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static void init(Application app) {
        application = app;
    }

    public static PrefsStore open(String name) {
        // Each call makes a new wrapper over the named file; MODE_PRIVATE keeps the file to this
        // app.
        return new PrefsStore(application.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    /** A stored string, or the object stored under key by put/putObject. */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T def) {
        // getAll lets any stored type be returned. The cast to T is unchecked, so a wrong T fails
        // with a ClassCastException at the caller's assignment, not here.
        Object value = prefs.getAll().get(key);
        if (value == null) return def;
        // A plain string that happens to begin with the mark is treated as an object too; when it
        // cannot be decoded, def is returned.
        if (value instanceof String && ((String) value).startsWith(OBJECT_MARK)) {
            return (T) decode((String) value, def);
        }
        return (T) value;
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public <T> T getObject(String key, T def) {
        return get(key, def);
    }

    private static Object decode(String text, Object def) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(
                Base64.decode(text.substring(OBJECT_MARK.length()), Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (Exception e) {
            // Any failure (bad Base64, a corrupt stream, a class that can no longer be loaded)
            // yields def instead of throwing.
            return def;
        }
    }

    public Editor edit() {
        return new Editor(prefs.edit());
    }

    public Editor editor() {
        return edit();
    }

    public static final class Editor {
        private final SharedPreferences.Editor editor;

        private Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        /** A String is stored as is, anything else as a serialised object. */
        public Editor put(String key, Object value) {
            // A null value goes through putString, which SharedPreferences treats as removing the
            // key.
            if (value == null || value instanceof String) {
                editor.putString(key, (String) value);
                return this;
            }
            // A value that is neither a String nor Serializable throws ClassCastException here.
            return putObject(key, (Serializable) value);
        }

        public Editor putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        public Editor putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        public Editor putObject(String key, Serializable value) {
            // null removes the key, so a later get returns its default.
            if (value == null) {
                editor.remove(key);
                return this;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            } catch (Exception e) {
                // A failure such as a non-serialisable field becomes an IllegalArgumentException
                // naming the key, and nothing is stored for it.
                throw new IllegalArgumentException("not serialisable: " + key, e);
            }
            editor.putString(key, OBJECT_MARK + Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
            return this;
        }

        public Editor clear() {
            editor.clear();
            return this;
        }

        public boolean commit() {
            // Nothing reaches the file until commit; it writes synchronously and returns false if
            // the write failed.
            return editor.commit();
        }
    }
}
