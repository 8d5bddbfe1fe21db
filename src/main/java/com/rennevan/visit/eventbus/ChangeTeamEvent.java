package com.rennevan.visit.eventbus;

/**
 * 当前医生的团队变了(如扫码加入了团队)
 */
public class ChangeTeamEvent {
}
