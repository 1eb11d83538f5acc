/*
 * Rank entry whose compareTo orders entries by ascending type, with equal types comparing as 0.
 */
package com.dalneno.search.view;

public class RankItem implements Comparable {
    public int type;
    public String imageUrl;
    public long id;
    public boolean flagged;

    @Override
    public int compareTo(Object another) {
        return compareType((RankItem) another);
    }

    public int compareType(RankItem another) {
        return this.type > another.type ? 1 : (this.type < another.type ? -1 : 0);
    }
}
