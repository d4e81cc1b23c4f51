/*
 * One row of the wallet statement, held in the lists StatementAdapter shows; Serializable so it
 * can be put in an Intent or Bundle.
 */
package com.peldavia.kuailiaoim.activity.wallet;

import java.io.Serializable;

public class PaymentEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;
	public String createtime;
	public String subject;
	public String amount;
	public String tradeno;
	public String leftamount;

}
