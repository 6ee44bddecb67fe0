/*
 * Integer constants zero through six, for any class that implements or references this interface.
 */
package app.log;

public interface Codes
{
	public static final int CODE_ZERO = 0;
	public static final int CODE_ONE = 1;
	public static final int CODE_TWO = 2;
	public static final int CODE_THREE = 3;
	public static final int CODE_FOUR= 4;
	public static final int CODE_FIVE = 5;
	public static final int CODE_SIX = 6;
}
