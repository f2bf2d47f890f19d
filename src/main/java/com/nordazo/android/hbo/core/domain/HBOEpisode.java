/*
 * Holds the name and synopsis of one episode. The detail DAO fills a program's episode list with
 * these only when the program reports an episode count above zero.
 */
package com.nordazo.android.hbo.core.domain;

import java.io.Serializable;

public class HBOEpisode implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String synopsis;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }
}
