/*
 * Stores fiat transactions: creates a new one, updates an existing one, or deletes one by its id.
 */
package com.garvarex.saul.coinmarketcap.portfolio.addfiatactivity;

import com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity;

public interface AddFiatModelI {

    void deleteFiatTransaction(int savedId);

    void saveNewFiat(PortfolioEntity fiatObject);

    void updateFiatTransaction(PortfolioEntity fiatObject);
}
