/*
 * A card with id, name, description and a route string, and its themes listed in choiceinfos.
 */
package com.alvevel.tv.home.model;

import java.io.Serializable;
import java.util.List;

public class TvHomeCardEditorChoiceInfo implements Serializable {


    public long id;
    public String name;
    public String descr;
    public String route;
    public List<TvBookThemeInfo> choiceinfos;
}
