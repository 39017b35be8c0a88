/*
 * Registers an audio file in the shared media store and makes it the default sound of one kind.
 * setRingtone marks the new row with only the flag that matches the given type, inserts the row,
 * and points the system default for that type at the returned entry.
 */
package com.zaltavia.module_bells.utils

import android.content.ContentValues
import android.content.Context
import android.media.RingtoneManager
import android.provider.MediaStore
import java.io.File

/** Sets an audio file as the phone's ringtone, notification or alarm sound. */
object RingtoneSaver {

    /** type is a RingtoneManager type (TYPE_RINGTONE, TYPE_NOTIFICATION, TYPE_ALARM). */
    @JvmStatic
    fun setRingtone(context: Context, type: Int, path: String) {
        val file = File(path)
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DATA, file.absolutePath)
            put(MediaStore.MediaColumns.TITLE, file.nameWithoutExtension)
            put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3")
            put(MediaStore.Audio.Media.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE)
            put(MediaStore.Audio.Media.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION)
            put(MediaStore.Audio.Media.IS_ALARM, type == RingtoneManager.TYPE_ALARM)
            put(MediaStore.Audio.Media.IS_MUSIC, false)
        }
        // If the media store refuses the row, insert returns null and the current default sound is
        // left unchanged.
        val uri = context.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values) ?: return
        RingtoneManager.setActualDefaultRingtoneUri(context, type, uri)
    }
}
