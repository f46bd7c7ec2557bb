/*
 * Maps the one homework count string name onto the app's R.string id.
 */
package platform.kit.res;

import com.alvevel.reading.tv.R;

/**
 * Resource alias class: the app's R.string names the code reads through it.
 */
public final class Strings {
    public static final int class_homework_flower_and_shell_count = R.string.class_homework_flower_and_shell_count;
}
