/*
 * The three stages of pull-to-refresh: pulling, released to refresh, and refreshing in progress.
 */
package com.obtavia.trade;

/**
 * 下拉刷新的状态
 */
enum RefreshState {

	PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	
}
