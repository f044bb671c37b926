package com.brivitro.utils;

import android.util.Log;

import com.lordera.models.Video;

import java.util.ArrayList;
import java.util.Collections;

public class Search {

    public static void find_EN(ArrayList<Video> items, String match) {
        match = match.trim();
        String match_s = match.toLowerCase();
        String match_c = match.toUpperCase();
        // swap() is not a structural change, so the for-each loop does not throw.
        for(Video item : items) {
            if(item.title.contains(match) || item.title.contains(match_s) || item.title.contains(match_c)) {
                // Each match is swapped to the front, so the last match processed ends up first.
                Collections.swap(items, items.indexOf(item), 0);
            }
        }
    }

    public static void find_AR(ArrayList<Video> list, String match) {
        match = match.trim();
        if (match.equals("") || match == null) {
            for (Video video : new ArrayList<>(list)) {
                Log.d("search ",list.indexOf(video)+" -- "+video.pos);
                // Walks a copy, so that every video is moved to its pos index once; every pos must
                // lie between 0 and size-1.
                Collections.swap(list, list.indexOf(video), video.pos);

            }}
        else{
            for(Video video : list) {
            if(video.title.contains(match) ) {
                // Each match is swapped to the front, so the last match processed ends up first.
                Collections.swap(list, list.indexOf(video), 0);
            }
        }}

    }

}
