/*
 * A plain holder of string values for one product or one category, with a getter and a setter for
 * each field and no other logic. Kategori fills only id, kategori and gambar1 for a category, and
 * its click handler passes them on as id_kategori, nama_kategori and gambar.
 */
package com.lantavik.umkm.data;

/**
 * One product, or one category (id, kategori and gambar1), as the server sends it.
 */
public class ListDataProduk {
    /**
     * Every field is a String, prices and dates included, so values stay as received and nothing
     * is parsed or checked. A field that was never set reads as null.
     */
    private String id, idKategori, kategori, produk, harga, keterangan, noIUMK, tglIUMK, noPIRT, tglPIRT, noHKI, tglHKI, noHalal, tglHalal, tglIUMK1, tglPIRT1, tglHKI1, tglHalal1, idUMKM, namaUMKM, namaKecamatan, namaKelurahan, alamat, noHP, gambar1, gambar2, gambar3, gambar4, gambar5;

    /**
     * id is the row's own id; for a category, Kategori stores id_kategori here.
     */
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    /**
     * idKategori is a separate field from id, for the category a product belongs to.
     */
    public String getIdKategori() { return idKategori; }
    public void setIdKategori(String idKategori) { this.idKategori = idKategori; }
    /**
     * For a category, Kategori stores nama_kategori here.
     */
    public String getKategori() { return kategori; }
    public void setKategori(String kategori) { this.kategori = kategori; }
    public String getProduk() { return produk; }
    public void setProduk(String produk) { this.produk = produk; }
    /**
     * The price is kept as text and not parsed as a number.
     */
    public String getHarga() { return harga; }
    public void setHarga(String harga) { this.harga = harga; }
    public String getKeterangan() { return keterangan; }
    public void setKeterangan(String keterangan) { this.keterangan = keterangan; }
    /**
     * The IUMK, PIRT, HKI and Halal groups each hold one number and two date fields.
     */
    public String getNoIUMK() { return noIUMK; }
    public void setNoIUMK(String noIUMK) { this.noIUMK = noIUMK; }
    public String getTglIUMK() { return tglIUMK; }
    public void setTglIUMK(String tglIUMK) { this.tglIUMK = tglIUMK; }
    public String getNoPIRT() { return noPIRT; }
    public void setNoPIRT(String noPIRT) { this.noPIRT = noPIRT; }
    public String getTglPIRT() { return tglPIRT; }
    public void setTglPIRT(String tglPIRT) { this.tglPIRT = tglPIRT; }
    public String getNoHKI() { return noHKI; }
    public void setNoHKI(String noHKI) { this.noHKI = noHKI; }
    public String getTglHKI() { return tglHKI; }
    public void setTglHKI(String tglHKI) { this.tglHKI = tglHKI; }
    public String getNoHalal() { return noHalal; }
    public void setNoHalal(String noHalal) { this.noHalal = noHalal; }
    public String getTglHalal() { return tglHalal; }
    public void setTglHalal(String tglHalal) { this.tglHalal = tglHalal; }
    /**
     * The tgl...1 fields are separate from their tgl counterparts; setting one leaves the other
     * unchanged.
     */
    public String getTglIUMK1() { return tglIUMK1; }
    public void setTglIUMK1(String tglIUMK1) { this.tglIUMK1 = tglIUMK1; }
    public String getTglPIRT1() { return tglPIRT1; }
    public void setTglPIRT1(String tglPIRT1) { this.tglPIRT1 = tglPIRT1; }
    public String getTglHKI1() { return tglHKI1; }
    public void setTglHKI1(String tglHKI1) { this.tglHKI1 = tglHKI1; }
    public String getTglHalal1() { return tglHalal1; }
    public void setTglHalal1(String tglHalal1) { this.tglHalal1 = tglHalal1; }
    /**
     * The owning UMKM and its location fields sit alongside the product's own values.
     */
    public String getIdUMKM() { return idUMKM; }
    public void setIdUMKM(String idUMKM) { this.idUMKM = idUMKM; }
    public String getNamaUMKM() { return namaUMKM; }
    public void setNamaUMKM(String namaUMKM) { this.namaUMKM = namaUMKM; }
    public String getNamaKecamatan() { return namaKecamatan; }
    public void setNamaKecamatan(String namaKecamatan) { this.namaKecamatan = namaKecamatan; }
    public String getNamaKelurahan() { return namaKelurahan; }
    public void setNamaKelurahan(String namaKelurahan) { this.namaKelurahan = namaKelurahan; }
    public String getAlamat() { return alamat; }
    public void setAlamat(String alamat) { this.alamat = alamat; }
    public String getNoHP() { return noHP; }
    public void setNoHP(String noHP) { this.noHP = noHP; }
    /**
     * There are five image slots, and a category uses only gambar1.
     */
    public String getGambar1() { return gambar1; }
    public void setGambar1(String gambar1) { this.gambar1 = gambar1; }
    public String getGambar2() { return gambar2; }
    public void setGambar2(String gambar2) { this.gambar2 = gambar2; }
    public String getGambar3() { return gambar3; }
    public void setGambar3(String gambar3) { this.gambar3 = gambar3; }
    public String getGambar4() { return gambar4; }
    public void setGambar4(String gambar4) { this.gambar4 = gambar4; }
    public String getGambar5() { return gambar5; }
    public void setGambar5(String gambar5) { this.gambar5 = gambar5; }
}
