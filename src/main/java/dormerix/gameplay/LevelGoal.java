package dormerix.gameplay;

import java.util.Vector;

public final class LevelGoal {
    public int goalType;
    public int goalValue;
    public int goalLimit;
    private int[] goalParams;
    public static Vector goalRegistry = new Vector();

    public LevelGoal() {
        goalType = 0;
        goalValue = 0;
        goalLimit = 0;
        goalParams = new int[3];
    }

    public final void setGoal(String type, int limit, int value, int param0, int param1, int param2) {
        goalLimit = limit;
        goalValue = value;
        goalParams[0] = param0;
        goalParams[1] = param1;
        goalParams[2] = param2;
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
