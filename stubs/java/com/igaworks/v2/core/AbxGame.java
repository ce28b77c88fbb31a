package com.igaworks.v2.core;

import android.util.Log;

/** Stand-in for AdBrix's game events: logs each event with the values it was given. */
public class AbxGame {
    public static void tutorialComplete(AdBrixRm.GameProperties.TutorialComplete properties) {
        Log.d(AdBrixRm.TAG, "tutorialComplete skip=" + properties.isSkip + " attrs=" + properties.attrModel);
    }

    public static void characterCreated(AdBrixRm.GameProperties.CharacterCreated properties) {
        Log.d(AdBrixRm.TAG, "characterCreated attrs=" + properties.attrModel);
    }

    public static void levelAchieved(AdBrixRm.GameProperties.LevelAchieved properties) {
        Log.d(AdBrixRm.TAG, "levelAchieved level=" + properties.level + " attrs=" + properties.attrModel);
    }
}
