/*
 * Empty class with no fields or methods, so nothing in it runs.
 */
package mobi.calrono.app.feeds;

class FeedStub {
}
