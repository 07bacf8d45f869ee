package org.machsystem.recommend.model;

/**
 * One entry of the recommendation list, as Gson reads it from the reply's "data" array:
 * {"game": {"icon": url, "desc": text}}.
 */
public class GameCenterModel {
    /**
     * Set by Gson; null when the entry has no game object.
     */
    private Game game;

    public Game getGame() {
        return game;
    }

    /** The recommended game: its icon URL and its description. */
    public static class Game {
        private String icon;
        private String desc;

        public String getIcon() {
            return icon;
        }

        public String getDesc() {
            return desc;
        }
    }
}
