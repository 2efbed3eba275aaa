package com.prirovik.videomaker.request.interceptor;

import com.prirovik.videomaker.api.session.SessionSetter;
import com.prirovik.videomaker.request.HttpRequest;
import com.prirovik.videomaker.request.HttpResponse;
import com.prirovik.videomaker.request.RequestListener;
import com.prirovik.videomaker.thread.LinkRelParser;

import java.util.Map;

/**
 * Parses the "Link" header into rel/link pairs, adds them to the response headers and hands the
 * "prev" and "next" links to a body that accepts them.
 */
public class LinkHeaderPaging implements RequestListener {

    @Override
    public void onComplete(HttpRequest request, HttpResponse response) {
        // Runs for any deliverable status. The Link relations are merged into the headers even on
        // non-200 responses.
        if (!response.isDeliverable())
            return;

        String link = response.getHeaderOrDefault("Link", "");
        Map<String, String> links = LinkRelParser.parseRelLinks(link);
        // The parsed rel names become header keys, so a rel such as "next" can be read later as a
        // response header.
        response.getResponseHeaders().putAll(links);

        if (response.getStatusCode() == 200) {
            Object o = response.getBody();

            // Only bodies that implement SessionSetter receive the links; missing rels are passed
            // as null.
            if (o instanceof SessionSetter) {
                SessionSetter setter = (SessionSetter) o;
                setter.setPrevLink(links.get("prev"));
                setter.setNextLink(links.get("next"));
            }
        }
    }

}
