/*
 * Extends the base movie details with a descption string, read through its getter.
 */
package com.android.chase.film.bean;

/**
 * 影视详情：与 muggy 的详情相同，另有 descption
 */
public class AnchorDetails extends com.android.muggy.movie.entity.AnchorDetails {

    public String descption;

    public String getDescption() {
        return descption;
    }
}
