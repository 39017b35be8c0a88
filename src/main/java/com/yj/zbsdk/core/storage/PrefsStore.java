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
 * A named SharedPreferences file of the SDK. Objects are stored as Base64 of their Java
 * serialisation. {@link #init} must run first (the SDK's init does it).
 */
public final class PrefsStore {

    private static Application application;

    private final SharedPreferences prefs;

    private PrefsStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static void init(Application app) {
        application = app;
    }

    public static PrefsStore open(String name) {
        return new PrefsStore(application.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public String get(String key, String def) {
        return prefs.getString(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    @SuppressWarnings("unchecked")
    public <T extends Serializable> T getObject(String key, T def) {
        String text = prefs.getString(key, null);
        if (text == null) return def;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return (T) in.readObject();
        } catch (Exception e) {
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

        public Editor put(String key, String value) {
            editor.putString(key, value);
            return this;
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
            if (value == null) {
                editor.remove(key);
                return this;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            } catch (Exception e) {
                throw new IllegalArgumentException("not serialisable: " + key, e);
            }
            editor.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
            return this;
        }

        public Editor clear() {
            editor.clear();
            return this;
        }

        public boolean commit() {
            return editor.commit();
        }
    }
}
