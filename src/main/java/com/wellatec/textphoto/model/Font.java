package com.wellatec.textphoto.model;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A font file in assets: its name and its asset path.
 */
public class Font {
    private String name;
    private String path;

    public Font(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    /**
     * One Font for each file in assets/fonts, named after the file without ".ttf".
     */
    public static List<Font> initListFont(Context context) {
        List<Font> list = new ArrayList<>();
        try {
            for (String file : context.getAssets().list("fonts")) {
                list.add(new Font(file.replace(".ttf", ""), "fonts/" + file));
            }
        } catch (IOException e) {
        }
        return list;
    }
}
