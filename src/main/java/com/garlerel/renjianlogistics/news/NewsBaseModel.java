/*
 * JSON response shape: a status code, a message, and the news as a list of lists.
 */
package com.garlerel.renjianlogistics.news;

import java.util.List;

public class NewsBaseModel {
    public int code;
    public String message;
    public List<List<NewsModel>> data;
}
