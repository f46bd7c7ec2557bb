/*
 * Re-exports two raw sound resource ids for the business views.
 */
package app.core.business;

import com.alvevel.reading.tv.R;

/**
 * Raw sounds of the business views.
 */
public final class ResRaw {
    public static final int box_get = R.raw.box_get;
    public static final int box_shake = R.raw.box_shake;
}
