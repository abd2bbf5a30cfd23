package mobi.calrono.app.leavemanagement.model;

/**
 * Common base of the items the leave home screen lists (balances, holidays, leave cards, request
 * cards, top leave takers, pager groups), so one list can hold any of them.
 */
public class BaseData {
}
