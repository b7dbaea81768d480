/*
 * Genre record with an id, name, count and a children flag. It is created through GenreBuilder's
 * chained with-methods and stays mutable through setters afterwards.
 */
package com.zenvinia.shoutcastworldradio.data;

public class Genre {
    private long id;

    private String name;

    private int count;

    private boolean hasChildren = false;

    /**
     * Copies every builder field, so any with-method that was not called leaves id and count at 0,
     * name null and hasChildren false.
     */
    private Genre(GenreBuilder builder) {
        setId(builder.id);
        setName(builder.name);
        setCount(builder.count);
        setHasChildren(builder.hasChildren);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "Genre{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", count=" + count +
                ", hasChildren=" + hasChildren +
                '}';
    }

    /**
     * Its fields start at Java defaults, the with-methods may be called in any order, and each one
     * returns this for chaining.
     */
    public static final class GenreBuilder {
        private String name;
        private int count;
        private boolean hasChildren;
        private long id;

        public GenreBuilder() {
        }

        public GenreBuilder withName(String name) {
            this.name = name;
            return this;
        }

        public GenreBuilder withCount(int count) {
            this.count = count;
            return this;
        }

        public GenreBuilder withHasChildren(boolean hasChildren) {
            this.hasChildren = hasChildren;
            return this;
        }

        public Genre build() {
            // Each call creates a new Genre, so one builder can produce several independent
            // instances.
            return new Genre(this);
        }

        public GenreBuilder withId(long id) {
            this.id = id;
            return this;
        }
    }
}
