/*
 * Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer), which can't be had here.
 * Only UnitySendMessage is called: it prints each message and hands it to whoever plays the game's part.
 */
package com.unity3d.player;

public class UnityPlayer {

    /** Whoever plays the game's part: receives what the app sends to Unity. */
    public interface Game {
        void onMessage(String gameObject, String method, String message);
    }

    private static volatile Game game;

    public static void setGame(Game g) {
        game = g;
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + " " + message);
        Game g = game;
        if (g != null) {
            g.onMessage(gameObject, method, message);
        }
    }
}
