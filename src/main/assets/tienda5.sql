
CREATE TABLE IF NOT EXISTS Tie5Se01 (
  Seccion   INTEGER PRIMARY KEY,
  Nombre    TEXT,
  Imagen    TEXT,
  OculDias  TEXT,
  Extra     INTEGER
);

CREATE TABLE IF NOT EXISTS Tie5Al01 (
  Codigo       INTEGER PRIMARY KEY,
  Descripcion       TEXT,
  Codigo2      INTEGER,
  Tipo         TEXT,
  Seccion      INTEGER,
  Seccion2     INTEGER,
  CodAsociado  INTEGER,
  OculDias     INTEGER,
  Listar       INTEGER,
  Imagen       TEXT,
  Precio       REAL,
  Precio1      REAL,
  Precio2      REAL,
  Precio3      REAL,
  Manual       INTEGER,
  IvaVenta     INTEGER,
  PrecioCompra REAL,
  Stock        REAL,
  BajoMinimo   REAL,
  StockMaximo  REAL,
  PrecioOferta REAL,
  OfUndComp    INTEGER,
  OfUndEntr    INTEGER,
  NoSuma       INTEGER
);

CREATE TABLE IF NOT EXISTS Tie5Of01 (
  NrLinea      INTEGER,
  DesdeFecha   TEXT,
  HastaFecha   TEXT,
  Codigo       INTEGER,
  Nombre       TEXT,
  PrecioOferta REAL
);

CREATE TABLE IF NOT EXISTS Tie5Cl01 (
  Cliente    INTEGER PRIMARY KEY,
  Dni        TEXT,
  Nombre     TEXT,
  Domicilio  TEXT,
  CodPostal  INTEGER,
  Poblacion  TEXT,
  Telefono   TEXT,
  NivPrecio  INTEGER,
  eMail      TEXT
);

CREATE TABLE IF NOT EXISTS Tie5Ve01 (
  Cajero      INTEGER PRIMARY KEY,
  Nombre      TEXT,
  PPaso       INTEGER,
  Seguridad   INTEGER,
  TiPrecio    INTEGER,
  Imagen      TEXT,
  PermisoZ    INTEGER,
  NoPagos     INTEGER,
  NoImprime   INTEGER,
  PermisoDev  INTEGER,
  CajNoDescu  INTEGER,
  CambioPre   INTEGER,
  CobroCre    INTEGER,
  NoCobrar    INTEGER,
  AbreCajon   INTEGER,
  Llave       TEXT
);

CREATE TABLE IF NOT EXISTS Tie5Ta01 (
  Clave       INTEGER PRIMARY KEY,
  Tipo        TEXT,
  Descripcion TEXT,
  Operacion   TEXT,
  AbrCajon    INTEGER,
  Comision    REAL,
  Imagen      TEXT,
  Cuenta      TEXT
);

CREATE TABLE IF NOT EXISTS Tie5Ga01 (
  Clave       INTEGER PRIMARY KEY,
  Descripcion TEXT,
  Recibi      INTEGER,
  Imagen      TEXT
);

CREATE TABLE IF NOT EXISTS Tie5Dv01 (
  Numero  INTEGER PRIMARY KEY,
  Tipo    INTEGER,
  NuSerie TEXT,
  Cajero  INTEGER
);

CREATE TABLE IF NOT EXISTS Tie5Ci01 (
  NrLinea        INTEGER PRIMARY KEY,
  Fecha          TEXT,
  Hora           TEXT,
  Nombre         TEXT,
  Empleado       INTEGER,
  Observaciones  TEXT,
  NombreEmpleado TEXT
);

CREATE TABLE IF NOT EXISTS Tie5Cr01 (
  NrTicket    TEXT,
  Cliente     INTEGER,
  Fecha       TEXT,
  Hora        TEXT,
  Importe     REAL,
  FecCobro    TEXT,
  ImpCobro    REAL,
  Estado      TEXT,
  Cobrado     INTEGER,
  Ahora,
  CajeroCobro TEXT
);

CREATE TABLE IF NOT EXISTS Tie5Ap01 (
  NrAlbaran INTEGER,
  Fecha     TEXT,
  NrTpv     TEXT,
  NrAlmacen TEXT,
  Clave     TEXT,
  Articulo  INTEGER,
  Nombre    TEXT,
  Cajas     REAL,
  Unidad    REAL,
  Precio    REAL,
  Descuento REAL,
  Importe   REAL,
  TipoIva   INTEGER,
  Proveedor INTEGER,
  Total     REAL,
  Seccion   INTEGER
);

CREATE TABLE IF NOT EXISTS Tie5Ma01 (
  NrArqueo   INTEGER,
  Fecha      TEXT,
  "1NrFact"  TEXT,
  UltNrFact  TEXT,
  TotIngreso REAL,
  TotGasto   REAL,
  Efectivo   REAL,
  Hora       TEXT,
  Contado    REAL,
  Cajero     INTEGER
);

CREATE TABLE IF NOT EXISTS Tie5Em01 (
  EmpDiVa     TEXT,
  EmpIvFa     TEXT,
  EmpIVA1     REAL,
  EmpIVA2     REAL,
  EmpIVA3     REAL,
  EmpIVA4     REAL,
  EmpOpciones TEXT,
  EmpNuAr     INTEGER,
  EmpSapTpv   TEXT,
  EmpDire     TEXT,
  EmpUsuExp   TEXT,
  EmpPasExp   TEXT,
  EmpCarExp   TEXT,
  EmpNtUl     INTEGER,
  EmpNFac     INTEGER,
  EmpFaHo     INTEGER,
  EmpnAlb     INTEGER,
  EmpNFPr     INTEGER,
  EmpNFPrO    INTEGER,
  EmpSeri     TEXT,
  EmpSerF     TEXT,
  EmpFaBo     TEXT,
  EmpFaMe     TEXT
);

CREATE TABLE IF NOT EXISTS Tie5Oc01 (
  Fecha    TEXT,
  Hora     TEXT,
  NrArqueo INTEGER,
  Cerrado  INTEGER,
  Cliente  INTEGER,
  TipCobro INTEGER,
  Cobro    TEXT,
  Importe  REAL
);
CREATE TABLE IF NOT EXISTS Tie5Dc01 (
  Fecha    TEXT,
  Hora     TEXT,
  NrArqueo INTEGER,
  Cerrado  INTEGER,
  Cliente  INTEGER,
  TipCobro INTEGER,
  Cobro    TEXT,
  Importe  REAL
);

CREATE TABLE IF NOT EXISTS Tie5Ol01 (
  Fecha       TEXT,
  NrArqueo    INTEGER,
  Cerrado     INTEGER,
  Articulo    INTEGER,
  Descripcion TEXT,
  Cantidad    REAL,
  Peso        REAL,
  Importe     REAL,
  TipoPrecio  INTEGER,
  NuSeccion   INTEGER,
  Cajero      INTEGER
);
CREATE TABLE IF NOT EXISTS Tie5Dl01 (
  Fecha       TEXT,
  NrArqueo    INTEGER,
  Cerrado     INTEGER,
  Articulo    INTEGER,
  Descripcion TEXT,
  Cantidad    REAL,
  Peso        REAL,
  Importe     REAL,
  TipoPrecio  INTEGER,
  NuSeccion   INTEGER,
  Cajero      INTEGER
);

CREATE TABLE IF NOT EXISTS Tie5Pc01 (
  Fecha TEXT
);
CREATE TABLE IF NOT EXISTS Tie5Pl01 (
  Fecha TEXT
);

CREATE TABLE IF NOT EXISTS Tie5Lo01 (
  Placeholder
);

INSERT INTO Tie5Em01 (EmpDiVa,EmpIvFa,EmpIVA1,EmpIVA2,EmpIVA3,EmpIVA4,EmpOpciones,EmpNuAr,EmpSapTpv,EmpDire,EmpUsuExp,EmpPasExp,EmpCarExp,EmpNtUl,EmpNFac,EmpFaHo,EmpnAlb,EmpNFPr,EmpNFPrO,EmpSeri,EmpSerF,EmpFaBo,EmpFaMe)
VALUES ('','',21,10,4,0,'',1,'','','','','',1,0,1,0,0,0,'AA','AB','AC','AD');
