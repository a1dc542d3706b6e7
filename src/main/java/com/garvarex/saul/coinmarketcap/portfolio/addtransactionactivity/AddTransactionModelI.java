/*
 * Model operations the add-transaction flow calls: a price lookup, plus save, update and delete
 * for both plain transactions and add/deduct operations, where a save returns the new row id.
 */
package com.garvarex.saul.coinmarketcap.portfolio.addtransactionactivity;

import com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity;

public interface AddTransactionModelI {

    void requestPriceCoin(String coinId, String convertTo);

    //SAVE OPERATION
    void saveTransaction(PortfolioEntity portfolioEntity);

    void updateTransaction(PortfolioEntity portfolioEntity);

    void deleteTransaction(int portfolioId);

    //ADD-DEDUCT PART
    int saveDeductAddOperation(PortfolioEntity portfolioEntity);

    void updateDeductAddOperation(PortfolioEntity portfolioEntity);

    void deleteDeductAddById(int portfolioId);

    void checkPairExistence(String pair);
}
