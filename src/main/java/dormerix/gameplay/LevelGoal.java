/*
 * Holds a level's win conditions: required score, move limit, three star thresholds and a goal
 * type that setGoal decodes from its name.
 */
package dormerix.gameplay;

import java.util.Vector;

public final class LevelGoal {
    public int goalType;
    public int maxMoves;
    public int scoreNeeded;
    private int[] starScores;
    public static Vector goalRegistry = new Vector();

    public LevelGoal() {
        goalType = 0;
        maxMoves = 0;
        scoreNeeded = 0;
        starScores = new int[3];
    }

    /**
     * Names match case-insensitively to types 1 to 9 in the order listed; "digdown", for example,
     * gives 8. An unknown name leaves goalType unchanged, which is 0 on a fresh goal. A null type
     * throws NullPointerException after the numbers are stored.
     */
    public final void setGoal(String type, int scoreNeeded, int maxMoves, int scoreFor1Star, int scoreFor2Stars, int scoreFor3Stars) {
        this.scoreNeeded = scoreNeeded;
        this.maxMoves = maxMoves;
        starScores[0] = scoreFor1Star;
        starScores[1] = scoreFor2Stars;
        starScores[2] = scoreFor3Stars;
        if (type.equalsIgnoreCase("Normal"))
            goalType = 1;
        else if (type.equalsIgnoreCase("Puzzle"))
            goalType = 2;
        else if (type.equalsIgnoreCase("GreySlimes"))
            goalType = 3;
        else if (type.equalsIgnoreCase("CapturedItem"))
            goalType = 4;
        else if (type.equalsIgnoreCase("AllDiamondsDown"))
            goalType = 5;
        else if (type.equalsIgnoreCase("ReachTheScore"))
            goalType = 6;
        else if (type.equalsIgnoreCase("PrepareRecipe"))
            goalType = 7;
        else if (type.equalsIgnoreCase("DigDown"))
            goalType = 8;
        else if (type.equalsIgnoreCase("Mushrooms"))
            goalType = 9;
    }
}
