/*
 * Serializable pairing of a news item with its comment count, holding raw values with no checks.
 */
package com.js.shiance.app.mycenter.collect.bean;

import java.io.Serializable;

/**
 * ClassName: NewList
 * <p/>
 * Description: 新闻评论.
 */
public class NewList implements Serializable {
    private static final long serialVersionUID = 2051613172054356178L;
    private int commentCount;
    private News news;

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public News getNews() {
        return news;
    }

    public void setNews(News news) {
        this.news = news;
    }

    @Override
    public String toString() {
        return "NewList [commentCount=" + commentCount + ", news=" + news + "]";
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses only the news ids, so entries that differ only in commentCount are equal.
        // Both sides need a non-null news, and o must be a NewList.
        return news.getId() == ((NewList) o).getNews().getId();
    }

}
