/*
 * ORMLite entity for one favourite: the database assigns the id when the row is inserted,
 * companyId points to the marked company, and rank sorts the favourites.
 */
package uk.co.solnoro.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A company the user marked. rank keeps the order in which they were added.
 */
@DatabaseTable(tableName = Favorite.TABLE_NAME)
public class Favorite {

    public static final String TABLE_NAME = "favorites";

    /**
     * generatedId leaves this null on a new object until ORMLite inserts the row, so there is no
     * setter.
     */
    @DatabaseField(columnName = "_id", generatedId = true)
    private Long id;

    @DatabaseField(columnName = "company_id")
    private Long companyId;

    @DatabaseField(columnName = "rank")
    private Long rank;

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public Long getRank() {
        return rank;
    }

    public void setRank(Long rank) {
        this.rank = rank;
    }
}
