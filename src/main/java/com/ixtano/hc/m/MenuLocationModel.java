/*
 * Stores the floating ball's left, top and right offsets as plain ints, with getters and setters
 * for fastjson and a Builder for code. The Builder fills a single instance it owns, and build
 * returns that same instance. Setter calls made on the Builder after build therefore change the
 * model already handed out. Any field never set stays 0.
 */
package com.ixtano.hc.m;

/**
 * The floating ball's saved position, stored as JSON by fastjson.
 */
public class MenuLocationModel {

    private int left;
    private int top;
    private int right;

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public static class Builder {
        private final MenuLocationModel model = new MenuLocationModel();

        public Builder setLeft(int left) {
            model.left = left;
            return this;
        }

        public Builder setTop(int top) {
            model.top = top;
            return this;
        }

        public Builder setRight(int right) {
            model.right = right;
            return this;
        }

        public MenuLocationModel build() {
            return model;
        }
    }
}
