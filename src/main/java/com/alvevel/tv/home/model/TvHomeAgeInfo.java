/*
 * Wraps the list of age groups, each a TvHomeAgeItemInfo.
 */
package com.alvevel.tv.home.model;

import java.io.Serializable;
import java.util.List;

public class TvHomeAgeInfo implements Serializable {

    public List<TvHomeAgeItemInfo> ageinfos;
}
