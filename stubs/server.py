#!/usr/bin/env python3
"""Stand-in for the UMKM web server, which can't be had here.

It answers the URLs the app calls (banner.php, produk.php, umkm.php) from the seed data in
stubs/data.json and the images in stubs/img, and keeps every change in memory for its run.
    python3 stubs/server.py [PORT]    (8000 by default; 0 takes a free port)
It prints "listening on PORT" once it answers.
"""
import datetime
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, 'data.json'), encoding='utf-8') as f:
    DATA = json.load(f)
BULAN = ['Januari', 'Februari', 'Maret', 'April', 'Mei', 'Juni', 'Juli', 'Agustus', 'September',
         'Oktober', 'November', 'Desember']
TEKS = ['nama_produk', 'harga', 'keterangan', 'no_iumk', 'no_pirt', 'no_hki', 'no_halal']
TANGGAL = ['tgl_iumk', 'tgl_pirt', 'tgl_hki', 'tgl_halal']
USER = ['name', 'name_umkm', 'email', 'hp', 'id_umkm', 'alamat', 'kelurahan', 'kecamatan']


class Refused(Exception):
    pass


def find(table, key, value):
    return next((row for row in DATA[table] if row[key] == value), None)


def shown(tgl1):
    """'2024-03-05' as the app shows it: '5 Maret 2024'."""
    if not tgl1:
        return ''
    d = datetime.date.fromisoformat(tgl1)
    return '%d %s %d' % (d.day, BULAN[d.month - 1], d.year)


def user(u):
    return {'error': False, 'user': {k: u[k] for k in USER}}


class Handler(BaseHTTPRequestHandler):
    def image(self, name):
        return 'http://%s/img/%s' % (self.headers['Host'], name) if name else ''

    def produk_row(self, p):
        u = find('umkm', 'id_umkm', p['id_umkm'])
        row = {k: p.get(k, '') for k in ['id_produk', 'id_kategori', 'id_umkm'] + TEKS}
        row['nama_kategori'] = find('kategori', 'id_kategori', p['id_kategori'])['nama_kategori']
        for t in TANGGAL:
            row[t + '1'] = p.get(t + '1', '')
            row[t] = shown(row[t + '1'])
        row.update(nama_umkm=u['name_umkm'], nama_kecamatan=u['kecamatan'], nama_kelurahan=u['kelurahan'],
                   alamat=u['alamat'], telp=u['hp'])
        for i in range(1, 6):
            row['gambar%d' % i] = self.image(p.get('gambar%d' % i, ''))
        return row

    def do_GET(self):
        url = urlparse(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        limit = int(q.get('limit', 0)) or None
        if url.path.startswith('/img/'):
            name = os.path.basename(url.path)
            path = os.path.join(HERE, 'img', name)
            if os.path.isfile(path):
                with open(path, 'rb') as f:
                    return self.send(f.read(), 'image/png')
        elif url.path == '/banner.php':
            return self.json([dict(b, gambar=self.image(b['gambar'])) for b in DATA['banner']])
        elif url.path == '/produk.php' and q.get('tp') == 'kategori':
            return self.json([dict(k, gambar=self.image(k['gambar'])) for k in DATA['kategori']][:limit])
        elif url.path == '/produk.php' and q.get('tp') == 'produk':
            rows = DATA['produk']
            if 'search' in q:
                term = q['search'].replace('_', ' ').lower()
                rows = [p for p in rows if term in p['nama_produk'].lower()]
            if 'idu' in q:
                rows = [p for p in rows if p['id_umkm'] == q['idu']]
            if 'idk' in q:
                rows = [p for p in rows if p['id_kategori'] == q['idk']]
            return self.json([self.produk_row(p) for p in rows[:limit]])
        self.send_error(404)

    def do_POST(self):
        url = urlparse(self.path)
        tp = parse_qs(url.query).get('tp', [''])[0]
        body = self.rfile.read(int(self.headers.get('Content-Length', 0))).decode('utf-8')
        form = {k: v[0].strip() for k, v in parse_qs(body, keep_blank_values=True).items()}
        action = {('/umkm.php', 'login'): self.login, ('/umkm.php', 'akun'): self.akun,
                  ('/umkm.php', 'lokasi'): self.lokasi, ('/produk.php', 'input'): self.produk_input,
                  ('/produk.php', 'edit'): self.produk_edit, ('/produk.php', 'delete'): self.produk_delete}.get((url.path, tp))
        if action is None:
            return self.send_error(404)
        try:
            self.json(action(form))
        except Refused as e:
            self.json({'error': True, 'error_msg': str(e)})

    def login(self, form):
        u = find('umkm', 'email', form.get('email'))
        if u is None or u['password'] != form.get('password'):
            raise Refused('Email atau password salah')
        return user(u)

    def umkm(self, form):
        u = find('umkm', 'id_umkm', form.get('id_umkm'))
        if u is None:
            raise Refused('UMKM tidak ditemukan')
        return u

    def akun(self, form):
        u = self.umkm(form)
        if not form.get('name_umkm') or not form.get('email'):
            raise Refused('Nama UMKM dan email harus diisi')
        other = find('umkm', 'email', form['email'])
        if other is not None and other is not u:
            raise Refused('Email sudah dipakai')
        u.update({k: form.get(k, '') for k in ['name', 'name_umkm', 'email', 'hp']})
        return user(u)

    def lokasi(self, form):
        u = self.umkm(form)
        u.update({k: form.get(k, '') for k in ['alamat', 'kelurahan', 'kecamatan']})
        return user(u)

    def produk_fields(self, form, p):
        """Checks the form and copies it into the product p."""
        self.umkm(form)
        if not form.get('nama_produk'):
            raise Refused('Nama produk harus diisi')
        if find('kategori', 'id_kategori', form.get('id_kategori')) is None:
            raise Refused('Kategori tidak ditemukan')
        for t in TANGGAL:
            try:
                shown(form.get(t + '1', ''))
            except ValueError:
                raise Refused('Tanggal harus yyyy-mm-dd')
        p.update({k: form.get(k, '') for k in TEKS + [t + '1' for t in TANGGAL]})
        p.update(id_kategori=form['id_kategori'], id_umkm=form['id_umkm'])
        return p

    def own_produk(self, form):
        p = find('produk', 'id_produk', form.get('id_produk'))
        if p is None or p['id_umkm'] != form.get('id_umkm'):
            raise Refused('Produk tidak ditemukan')
        return p

    def produk_input(self, form):
        p = self.produk_fields(form, {})
        p['id_produk'] = str(max([int(x['id_produk']) for x in DATA['produk']] + [0]) + 1)
        DATA['produk'].append(p)
        return {'error': False, 'id_produk': p['id_produk']}

    def produk_edit(self, form):
        self.produk_fields(form, self.own_produk(form))
        return {'error': False}

    def produk_delete(self, form):
        DATA['produk'].remove(self.own_produk(form))
        return {'error': False}

    def json(self, value):
        self.send(json.dumps(value).encode('utf-8'), 'application/json')

    def send(self, body, kind):
        self.send_response(200)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == '__main__':
    server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1]) if len(sys.argv) > 1 else 8000), Handler)
    print('listening on %d' % server.server_address[1], flush=True)
    server.serve_forever()
