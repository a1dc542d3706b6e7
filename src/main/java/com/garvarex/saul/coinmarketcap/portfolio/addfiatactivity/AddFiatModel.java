package com.garvarex.saul.coinmarketcap.portfolio.addfiatactivity;

import com.garvarex.saul.coinmarketcap.databases.PortfolioDB;
import com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity;

/**
 * Forces the fixed values every fiat entry carries before handing it to PortfolioDB.
 */
public class AddFiatModel implements AddFiatModelI {

    private PortfolioDB portfolioDB;

    AddFiatModel(PortfolioDB portfolioDB) {
        this.portfolioDB = portfolioDB;
    }

    /**
     *
     * @param id the id to delete the fiat transactions with
     */
    @Override
    public void deleteFiatTransaction(int id) {
        portfolioDB.deleteTransactionById(id);
    }

    /**
     * save new tranaction of type fiat, save it first in the transactions and then in the resumen
     * @param portfolioEntity
     */
    @Override
    public void saveNewFiat(PortfolioEntity portfolioEntity) {
        // Fiat has no BTC value or profit and a rate of 1, so these are overwritten whatever the
        // presenter set.
        portfolioEntity.setHoldingsBtc("0.0");
        portfolioEntity.setCurrencyRate("1");

        portfolioEntity.setProfits("0.0");
        portfolioEntity.setProfitsBtc("0.0");
        portfolioEntity.setProfitsChange("0.0");
        portfolioEntity.setProfitsChangeBtc("0.0");
        portfolioEntity.setChildId(-1);
        // Only new entries get posRow -1; an update keeps the position the entity already carries.
        portfolioEntity.setPosRow(-1);

        // The transaction row is written first, then its resumen row.
        portfolioDB.saveNewFiat(portfolioEntity);
        portfolioDB.saveNewFiatResumen(portfolioEntity);
    }

    /**
     * fix all the sets to the fiat values,
     * then update the transaction in the database, and update the resumen pair
     * @param portfolioEntity
     */
    @Override
    public void updateFiatTransaction(PortfolioEntity portfolioEntity) {
        portfolioEntity.setHoldingsBtc("0.0");
        portfolioEntity.setCurrencyRate("1");

        portfolioEntity.setProfits("0.0");
        portfolioEntity.setProfitsBtc("0.0");
        portfolioEntity.setProfitsChange("0.0");
        portfolioEntity.setProfitsChangeBtc("0.0");
        portfolioEntity.setChildId(-1);

        portfolioDB.updateFiatTransaction(portfolioEntity);
        portfolioDB.updateResumenPair(portfolioEntity);
    }
}
