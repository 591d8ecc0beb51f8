/*
 * Holds one variety row for the list adapter: a name, which the search matches against, yield
 * text, oil quality text and a drawable resource id. getResa and setResa read and write the
 * resavarieta field.
 */
package com.WelvoVik.calcolaresaolio;

public class Resaoliveoliodata {

    private String nomeolivo;
    private String resavarieta;
    private String qualitaolio;
    /**
     * Passed to setImageResource by the adapter, so it must be a drawable resource id.
     */
    private int imageId;

    public Resaoliveoliodata(String nomeolivo,String resavarieta,String qualitaolio,int imageId){
        this.nomeolivo=nomeolivo;
        this.resavarieta=resavarieta;
        this.qualitaolio=qualitaolio;
        this.imageId = imageId;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getNomeolivo() {
        return nomeolivo;
    }

    public void setNomeolivo(String nomeolivo) {
        this.nomeolivo = nomeolivo;
    }

    public String getResa() {
        return resavarieta;
    }

    public void setResa(String resavarieta) {
        this.resavarieta = resavarieta;
    }

    public String getQualitaolio() {
        return qualitaolio;
    }

    public void setQualitaolio(String qualitaolio) {
        this.qualitaolio = qualitaolio;
    }
}
