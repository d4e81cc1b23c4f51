/*
 * Plain data holder for one entry of the checkPhoneFlow data array, filled key by key in
 * CheckPhoneFlowInvokItem.
 */
package com.peldavia.kuailiaoim.activity.wallet;

/**
 * 流量包数据模型
 */
public class FlowEntity {
	public int PkgId;
	public String DataValue;
	public double Price;
	public double Cost;
	public int Scope;
	public int LimitTimes;
	public int Support4G;
	public int EffectStartTime;
	public int EffectTime;
}
