/*
 * Reads the developer key as the first line of a bundled raw resource, trimmed of whitespace; an
 * empty resource or a failed read gives an empty string.
 */
package com.brivivel.helper;

import android.content.Context;

import com.brivivel.eyemakeuptips.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

// Reads the files the app ships
public class FileIOUtils {

    // The YouTube developer key, from res/raw/developer_key.txt
    public static String readDeveloperKey(Context context) {
        try (InputStream in = context.getResources().openRawResource(R.raw.developer_key);
             Scanner scanner = new Scanner(in, "UTF-8")) {
            // Later lines and any trailing newline are ignored.
            return scanner.hasNextLine() ? scanner.nextLine().trim() : "";
        } catch (IOException e) {
            return "";
        }
    }
}
