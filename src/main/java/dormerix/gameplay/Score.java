package dormerix.gameplay;

public final class Score {
    public static int score;
    public static int bonusScore;

    public static void reset() {
        score = 0;
        bonusScore = 0;
    }

    public static void addScore(int i) {
        score += i;
        new StringBuffer().append("").append(score).toString();
    }

    public static void setScore(int i) {
        score = i;
        new StringBuffer().append("").append(score).toString();
    }
}
