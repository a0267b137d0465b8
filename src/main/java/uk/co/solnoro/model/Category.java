package uk.co.solnoro.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of the categories table. A category with no parent_id is top level. The children, the parent
 * and the companies count are not stored: DatabaseHelper fills them in memory.
 */
@DatabaseTable(tableName = Category.TABLE_NAME)
public class Category {

    public static final String TABLE_NAME = "categories";

    @DatabaseField(columnName = "_id", id = true)
    private Long id;

    @SerializedName("parent_id")
    @DatabaseField(columnName = "parent_id")
    private Long parentId;

    @DatabaseField(columnName = "name")
    private String name;

    /**
     * Image path of the row on the home list.
     */
    @DatabaseField(columnName = "background")
    private String background;

    /**
     * Image path of the header above the company list.
     */
    @DatabaseField(columnName = "header")
    private String header;

    private transient List<Category> children = new ArrayList<>();
    private transient Category parent;
    private transient int companiesCount;

    public Long getId() {
        return id;
    }

    public Long getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public String getBackground() {
        return background;
    }

    public String getHeader() {
        return header;
    }

    public List<Category> getChildren() {
        return children;
    }

    public void addChild(Category child) {
        children.add(child);
    }

    public Category getParent() {
        return parent;
    }

    public void setParent(Category parent) {
        this.parent = parent;
    }

    public int getCompaniesCount() {
        return companiesCount;
    }

    public void setCompaniesCount(int companiesCount) {
        this.companiesCount = companiesCount;
    }
}
