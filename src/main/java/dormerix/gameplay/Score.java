/*
 * Global running score and bonus, zeroed together by reset; addScore adds its points without any
 * limit.
 */
package dormerix.gameplay;

public final class Score {
    public static int score;
    public static int bonusScore;

    public static void reset() {
        score = 0;
        bonusScore = 0;
    }

    public static void addScore(int points) {
        score += points;
    }

    public static void setScore(int value) {
        score = value;
    }
}
