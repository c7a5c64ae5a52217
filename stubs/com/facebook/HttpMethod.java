// Stand-in for Facebook's HttpMethod: the method of a Graph request.
package com.facebook;

public enum HttpMethod {
    GET
}
