package com.garvarex.saul.coinmarketcap.RestApi.Historico;

import java.util.ArrayList;

/**
 * History reply. The deserializers fill both lists by hand; no JSON key binds to them.
 */
public class HisoricoResponse {

    private ArrayList<HistoricoModelo> historicoResponseArray;
    private ArrayList<HistoricoModelo> historicoResponseArrayBtc;

    public void setHistoricoResponseArray(ArrayList<HistoricoModelo> historicoResponseArray) {
        this.historicoResponseArray = historicoResponseArray;
    }

    public void setHistoricoResponseArrayBtc(ArrayList<HistoricoModelo> historicoResponseArrayBtc) {
        this.historicoResponseArrayBtc = historicoResponseArrayBtc;
    }
}
