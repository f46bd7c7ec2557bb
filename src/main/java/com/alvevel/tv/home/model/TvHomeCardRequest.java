/*
 * Home card request whose defaults are offset 0, page 1 and book type 0.
 */
package com.alvevel.tv.home.model;

import java.io.Serializable;

public class TvHomeCardRequest implements Serializable {
  public long offset = 0;
  public int pagenum = 1;
  public int bookType = 0;
  /**
   * Each instance gets its own array listing all six card types: 3, 4, 6, 7, 8 and 9.
   */
  public int [] types = new int []{
          TvHomeCardResponse.TYPE_PUBLISH,
          TvHomeCardResponse.TYPE_AGE,
          TvHomeCardResponse.TYPE_AWARD,
          TvHomeCardResponse.TYPE_IP,
          TvHomeCardResponse.TYPE_EDITOR_CHOICE,
          TvHomeCardResponse.TYPE_CN_BOUTIQUE
  };

}
