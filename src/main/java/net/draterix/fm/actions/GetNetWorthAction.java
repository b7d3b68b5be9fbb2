package net.draterix.fm.actions;

import net.draterix.fm.entity.FManEntityManager;
import net.draterix.fm.entity.beans.Account;

/**
 * Sums the current balances of the request user's accounts: ASSET_VALUE, LIAB_VALUE and
 * NET_VALUE (assets less liabilities), all Double.
 */
public class GetNetWorthAction {

	public ActionResponse executeAction(ActionRequest req) {
		ActionResponse resp = new ActionResponse();
		if (req.getUser() == null) {
			resp.addError("No user");
			return resp;
		}
		double assets = 0;
		double liabilities = 0;
		for (Account a : new FManEntityManager().getAccountsForUser(req.getUser().getId())) {
			if (a.getAccountType() == Account.ASSET) {
				assets += a.getCurrentBalance();
			} else if (a.getAccountType() == Account.LIABILITY) {
				liabilities += a.getCurrentBalance();
			}
		}
		resp.addResult("ASSET_VALUE", assets);
		resp.addResult("LIAB_VALUE", liabilities);
		resp.addResult("NET_VALUE", assets - liabilities);
		return resp;
	}
}
